package com.dortefen.certify;

/**
 * Stand-in for the certification SDK: the verification types it offers.
 */
public enum CertifyItem {
    ZHIMA("zhima"),
    FACE("face");

    private final String id;

    CertifyItem(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * The type whose id matches, ignoring case; null when none.
     */
    public static CertifyItem value(String id) {
        for (CertifyItem item : values()) {
            if (item.id.equalsIgnoreCase(id)) {
                return item;
            }
        }
        return null;
    }
}
