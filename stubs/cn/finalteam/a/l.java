/* Stand-in for OkHttpFinal's OkHttpFinalConfiguration (not served by any registry). */
package cn.finalteam.a;

public class l {
    final boolean debug;
    final long timeout;

    l(a_2 builder) {
        debug = builder.debug;
        timeout = builder.timeout;
    }

    /** Builder. */
    public static class a_2 {
        boolean debug;
        long timeout = 30000L;

        /** Debug logging. */
        public a_2 a(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Timeout in milliseconds. */
        public a_2 a(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public l a() {
            return new l(this);
        }
    }
}
