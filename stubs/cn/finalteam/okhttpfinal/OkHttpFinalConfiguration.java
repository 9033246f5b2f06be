/* Stand-in for OkHttpFinal's OkHttpFinalConfiguration (not served by any registry). */
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {
    final boolean debug;
    final long timeout;

    OkHttpFinalConfiguration(Builder builder) {
        debug = builder.debug;
        timeout = builder.timeout;
    }

    public static class Builder {
        boolean debug;
        long timeout = 30000L;

        /** Debug logging. */
        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Timeout in milliseconds. */
        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
