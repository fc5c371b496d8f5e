/*
 * Pairs a jsonrpc string with a PostResponseResult that carries the outcome.
 */
package com.qualebex.dmmeshop.model

class PostResponse(var jsonrpc : String = "",var result : PostResponseResult)
