/*
 * Replacement for the ihsanbal LoggingInterceptor (not served here): its builder, handing on to
 * OkHttp's served HttpLoggingInterceptor, which writes to the Android log at the priority given.
 */
package com.ihsanbal.logging;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.logging.HttpLoggingInterceptor;

public class LoggingInterceptor {
    private LoggingInterceptor() {
    }

    public static class Builder {
        private Level level = Level.BASIC;
        private int priority = Log.INFO;

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        /** The Android log priority, e.g. Log.DEBUG (3). */
        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        /**
         * Returns OkHttp's HttpLoggingInterceptor, not the library's interceptor; Level maps by
         * name, so both enums need matching constants.
         */
        public Interceptor build() {
            final int logPriority = priority;
            HttpLoggingInterceptor interceptor =
                    new HttpLoggingInterceptor(message -> Log.println(logPriority, "OkHttp", message));
            interceptor.setLevel(HttpLoggingInterceptor.Level.valueOf(level.name()));
            return interceptor;
        }
    }
}
