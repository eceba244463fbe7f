/*
 * Lists the two baseline modes, each tied to an external string name; getValue maps a name back to
 * its mode.
 */
package com.huawei.trustcenter.trustattestationservice.baseline.model;

import java.util.Optional;

/**
 * baseline mode enum
 *
 */
public enum BaselineMode {
    SYNC("sync_baseline"), UPLOAD("upload_baseline");

    private String name;

    BaselineMode(String name) {
        this.name = name;
    }

    /**
     * get enum value
     *
     * @param name name
     * @return Optional<BaselineMode>
     */
    public static Optional<BaselineMode> getValue(String name) {
        // Exact, case-sensitive match on the name; a null or unknown name matches no constant and
        // yields an empty Optional.
        for (BaselineMode baselineMode : BaselineMode.values()) {
            if (baselineMode.getName().equals(name)) {
                return Optional.of(baselineMode);
            }
        }
        return Optional.empty();
    }

    public String getName() {
        return name;
    }
}
