// Stand-in for the Qualtrics SDK's targeting result (see Qualtrics.java): whether an intercept passed.
package com.qualtrics.digital;

public class TargetingResult {
    private final boolean passed;

    TargetingResult(boolean passed) {
        this.passed = passed;
    }

    public boolean passed() {
        return passed;
    }
}
