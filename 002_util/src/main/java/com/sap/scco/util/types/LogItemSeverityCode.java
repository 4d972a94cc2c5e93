/*
 * Log severities, each tied to a fixed integer from -1 to 4, with lookups from a number or a
 * numeric string.
 */
package com.sap.scco.util.types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *
 *
 * Log item severity code.
 *
 */
public enum LogItemSeverityCode {

    Debug(-1),
    Success(0),
    Information(1),
    Warning(2),
    Error(3),
    Abort(4);

    /**
     * Subtracting values cannot overflow, since they lie between -1 and 4.
     */
    private static final class CComp implements Comparator<LogItemSeverityCode> {
        @Override
        public int compare(LogItemSeverityCode o1, LogItemSeverityCode o2) {
            return o1.value() - o2.value();
        }
    }

    /**
     * Sorted by value, so Debug (-1) comes first even though it is added last. The list is
     * unmodifiable.
     */
    public static final List<LogItemSeverityCode> CODES;

    static {
        List<LogItemSeverityCode> oCodes = new ArrayList<LogItemSeverityCode>();
        oCodes.add(Success);
        oCodes.add(Information);
        oCodes.add(Warning);
        oCodes.add(Error);
        oCodes.add(Abort);
        oCodes.add(Debug);

        Collections.sort(oCodes, new CComp());
        CODES = Collections.unmodifiableList(oCodes);
    }

    /**
     * "2" gives Warning. "7" throws IllegalStateException, and text that is not a number makes
     * Integer.valueOf throw NumberFormatException.
     */
    public static LogItemSeverityCode valueFromNumString(String sNum) {
        int iValue = Integer.valueOf(sNum);
        for (LogItemSeverityCode eIt : CODES) {
            if (eIt.m_iValue == iValue) {
                return eIt;
            }
        }
        throw new IllegalStateException("No matching severity code");

    }

    public static LogItemSeverityCode valueFromNum(int value) {
        for (LogItemSeverityCode logItemSeverity : CODES) {
            if (logItemSeverity.m_iValue == value) {
                return logItemSeverity;
            }
        }

        throw new IllegalStateException("No matching severity code");
    }

    private final int m_iValue;

    private LogItemSeverityCode(int iValue) {
        this.m_iValue = iValue;
    }

    public int value() {
        return m_iValue;
    }

    /**
     * Returns the number, so Warning prints as "2". Use name() to get the constant's name.
     */
    @Override
    public String toString() {
        return String.valueOf(m_iValue);
    }

}
