/*
 * The keys EventHub uses to pick a hub; each constant has its own observers.
 */
package com.vellador.soft2breathe.analytics;

public enum EventType {
    NameChanged,
    DiaryQuestionAdded,
    SessionValuesChanged
}
