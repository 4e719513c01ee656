package com.mitanix.oaidversion;

/**
 * Stand-in for the OAID library's callback (see OaidHelper).
 */
public interface OaidCallback {

    void callOaid(OaidBean bean);

    class OaidBean {
        private final String oaid;

        public OaidBean(String oaid) {
            this.oaid = oaid;
        }

        public String getOAID() {
            return oaid;
        }

        @Override
        public String toString() {
            return "OaidBean{oaid=" + oaid + "}";
        }
    }
}
