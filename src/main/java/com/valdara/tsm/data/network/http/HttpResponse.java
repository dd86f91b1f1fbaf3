package com.valdara.tsm.data.network.http;

/**
 * The transport response a Response may wrap. TSMAdapter builds its Response from OkHttp's
 * response directly and passes null here.
 */
public interface HttpResponse {
}
