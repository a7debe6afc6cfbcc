package q6

import webview.auth.AuthToken
import java.util.concurrent.CompletableFuture

/** The token of one request, or what failed it. */
class TokenFuture : CompletableFuture<AuthToken>()
