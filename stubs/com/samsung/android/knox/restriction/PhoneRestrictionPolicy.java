package com.samsung.android.knox.restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Knox SDK (sold outside every registry): the number patterns that calls and SMS
 * are blocked by, and the exceptions to them.
 */
public class PhoneRestrictionPolicy {
    public final List<String> incomingCallRestrictions = new ArrayList<>();
    public final List<String> incomingCallExceptionPatterns = new ArrayList<>();
    public final List<String> outgoingCallRestrictions = new ArrayList<>();
    public final List<String> outgoingCallExceptionPatterns = new ArrayList<>();
    public final List<String> incomingSmsRestrictions = new ArrayList<>();
    public final List<String> incomingSmsExceptionPatterns = new ArrayList<>();
    public final List<String> outgoingSmsRestrictions = new ArrayList<>();
    public final List<String> outgoingSmsExceptionPatterns = new ArrayList<>();

    /**
     * These methods change the lists and return without checking anything, whereas the Knox SDK
     * throws a SecurityException when the calling app lacks the needed Knox permission.
     */
    public boolean addIncomingCallRestriction(String pattern) {
        return incomingCallRestrictions.add(pattern);
    }

    public boolean removeIncomingCallRestriction() {
        incomingCallRestrictions.clear();
        return true;
    }

    public boolean addIncomingCallExceptionPattern(String pattern) {
        return incomingCallExceptionPatterns.add(pattern);
    }

    public boolean removeIncomingCallExceptionPattern() {
        incomingCallExceptionPatterns.clear();
        return true;
    }

    public boolean addOutgoingCallRestriction(String pattern) {
        return outgoingCallRestrictions.add(pattern);
    }

    public boolean removeOutgoingCallRestriction() {
        outgoingCallRestrictions.clear();
        return true;
    }

    public boolean addOutgoingCallExceptionPattern(String pattern) {
        return outgoingCallExceptionPatterns.add(pattern);
    }

    public boolean removeOutgoingCallExceptionPattern() {
        outgoingCallExceptionPatterns.clear();
        return true;
    }

    public boolean addIncomingSmsRestriction(String pattern) {
        return incomingSmsRestrictions.add(pattern);
    }

    public boolean removeIncomingSmsRestriction() {
        incomingSmsRestrictions.clear();
        return true;
    }

    public boolean addIncomingSmsExceptionPattern(String pattern) {
        return incomingSmsExceptionPatterns.add(pattern);
    }

    public boolean removeIncomingSmsExceptionPattern() {
        incomingSmsExceptionPatterns.clear();
        return true;
    }

    public boolean addOutgoingSmsRestriction(String pattern) {
        return outgoingSmsRestrictions.add(pattern);
    }

    public boolean removeOutgoingSmsRestriction() {
        outgoingSmsRestrictions.clear();
        return true;
    }

    public boolean addOutgoingSmsExceptionPattern(String pattern) {
        return outgoingSmsExceptionPatterns.add(pattern);
    }

    public boolean removeOutgoingSmsExceptionPattern() {
        outgoingSmsExceptionPatterns.clear();
        return true;
    }
}
