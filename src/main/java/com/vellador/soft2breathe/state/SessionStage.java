/*
 * Set of session stage names; the enum itself defines no transitions between them.
 */
package com.vellador.soft2breathe.state;

public enum SessionStage {
    Initial,
    FingerInput,
    ReleaseFinger,
    Elongation,
    ComfortableRateQuestion,
    Adjust,
    FingerInputForFinal,
    ResumeTimer,
    AdjustInitial,
    AdjustFinal,
    Extra2Minutes,
}
