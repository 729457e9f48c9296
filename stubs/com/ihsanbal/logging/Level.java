/* Part of the LoggingInterceptor replacement (the library is not served here): how much to log. */
package com.ihsanbal.logging;

public enum Level {
    NONE, BASIC, HEADERS, BODY
}
