/*
 * Names two terms kinds, each carrying a tracking mode, a consent flag and an opt-out flag. When
 * TermsConfig.useDma is set, every getter overrides these with Mode.DMA and false.
 */
package app.terms;

import analytics.tracking.TrackerFactory.Mode;

public enum TermsType {
    DIAGNOSTIC_TERMS(Mode.DLC, false, false),
    CUSTOM_TERMS(Mode.DLS, true, true);
    
    private boolean allowsOptOut;
    private boolean requiresConsent;
    private Mode terms;

    private TermsType(Mode terms, boolean requiresConsent, boolean allowsOptOut) {
        this.terms = terms;
        this.requiresConsent = requiresConsent;
        this.allowsOptOut = allowsOptOut;
    }

    public boolean isOptOutAllowed() {
        return TermsConfig.useDma ? false : this.allowsOptOut;
    }

    public Mode getTermsType() {
        return TermsConfig.useDma ? Mode.DMA : this.terms;
    }

    /**
     * This uses the effective mode, so under useDma even DIAGNOSTIC_TERMS counts as not
     * diagnostic.
     */
    public boolean isNotDiagnostic() {
        return getTermsType() != Mode.DLC;
    }

    public boolean isConsentRequired() {
        return TermsConfig.useDma ? false : this.requiresConsent;
    }
}
