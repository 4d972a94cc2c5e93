/*
 * Builds lists of MonitoringAdditionalOption key/value pairs about the JVM, system properties,
 * heap memory, disc space, users and versions for monitoring reports. Most methods only build a
 * list, but getMemoryInformation also checks disc space, and that check may push a warning to the
 * MonitoringHub singleton as a side effect. Every builder returns a new ArrayList except
 * buildAdditionalMonitoringOptions, which returns a fixed-size list.
 */
package com.sap.scco.util.helper;

import com.sap.scco.util.utilities.CompressUtils;
import com.sap.scco.util.utilities.MonitoringAdditionalOption;
import com.sap.scco.util.utilities.MonitoringHub;
import com.sap.scco.util.utilities.MonitoringHubGroupKey;
import com.sap.scco.util.utilities.MonitoringHubKey;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileSystemUtils;

public class MonitoringHelper {
    /**
     * Threshold in kilobytes for the low-disc warning; it is also the fallback value when free
     * space cannot be read.
     */
    private static long MIN_DISCSPACE = 99999L;
    public static List<MonitoringAdditionalOption> buildAdditionalMonitoringOptions(String internalVersionName) {
        MonitoringAdditionalOption addOptionJVM = new MonitoringAdditionalOption();
        addOptionJVM.setKey("jvmInfo");
        addOptionJVM.setValue(getJVMInfo());

        MonitoringAdditionalOption addOptionENV = new MonitoringAdditionalOption();
        addOptionENV.setKey("envInfo");
        // The full property dump is passed through CompressUtils.deflateString, while the JVM
        // summary and version are stored as plain text.
        addOptionENV.setValue(CompressUtils.deflateString(getENVInfo()));
        
        MonitoringAdditionalOption internalVersion = new MonitoringAdditionalOption();
        internalVersion.setKey("internalVersion");
        internalVersion.setValue(internalVersionName);

        // Arrays.asList returns a fixed-size list, so calling add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.asList(addOptionJVM, addOptionENV, internalVersion);
    }

    public static String getJVMInfo() {
        final String runtimeName = System.getProperty("java.runtime.name");
        final String runtimeVersion = System.getProperty("java.runtime.version");
        final String vmName = System.getProperty("java.vm.name");
        final String arch = System.getProperty("sun.arch.data.model");
        // A property that is not set appears as the text "null" in the concatenated result.
        return runtimeName + " - " + runtimeVersion + ", " + vmName + " (" + arch + ")";
    }

    public static String getENVInfo() {
        Set<Map.Entry<Object, Object>> props = System.getProperties().entrySet();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<Object, Object> prop : props) {
            // Each remaining entry is written as "key=value" followed by a newline.
            if (prop == null || prop.getKey() == null) {
                continue;
            }
            builder.append(prop.toString()).append("\n");
        }
        return builder.toString();
    }

    public static List<MonitoringAdditionalOption> getMemoryInformation() {
        // This runs first, so any low-space warning is pushed before the memory values are read.
        final long freeDiscSpace = getFreeDiscSpace();
        final Runtime runtime = Runtime.getRuntime();
        final long usedMemory = runtime.totalMemory() - runtime.freeMemory();
        // This is the used share of the maximum heap; for example, 256 MB used of a 1024 MB
        // maximum gives 0.25.
        final double memoryConsumption = (double) usedMemory / (double) runtime.maxMemory();

        List<MonitoringAdditionalOption> additionalOptions = new ArrayList<MonitoringAdditionalOption>();
        additionalOptions.add(new MonitoringAdditionalOption("maxMemoryKb", toKbString(runtime.maxMemory())));
        additionalOptions.add(new MonitoringAdditionalOption("totalMemoryKb", toKbString(runtime.totalMemory())));
        additionalOptions.add(new MonitoringAdditionalOption("freeMemoryKb", toKbString(runtime.freeMemory())));
        // Runtime is queried again here, so this value can differ slightly from the usedMemory
        // computed above.
        additionalOptions.add(new MonitoringAdditionalOption("usedMemoryKb", toKbString(runtime.totalMemory()
            - runtime.freeMemory())));
        additionalOptions.add(new MonitoringAdditionalOption("memoryConsumption", String.valueOf(memoryConsumption)));
        // The disc value is already in kilobytes, so it does not go through toKbString.
        additionalOptions.add(new MonitoringAdditionalOption("freeDiscSpaceKb", String.valueOf(freeDiscSpace)));
        return additionalOptions;
    }

    private static String toKbString(long bytes) {
        // This divides by 1000, not 1024, and integer division truncates; for example, 1,536,999
        // bytes gives "1536".
        return String.valueOf(bytes / 1000L);
    }

    /**
     * Determines the free disc space and pushes a warning if it is below {@link #MIN_DISCSPACE}.
     * 
     * @return the free disc space in kb
     */
    private static long getFreeDiscSpace() {
        long freeDiscSpace = 0L;
        try {
            // Commons IO reports the free space of the drive or partition holding the current
            // working directory.
            freeDiscSpace = FileSystemUtils.freeSpaceKb();
        }
        catch (IOException e) {
        	// The fallback equals the threshold, so the strict comparison below raises no warning
        	// when space cannot be read.
        	freeDiscSpace = MIN_DISCSPACE;
        }
        // For example, 50000 kb left pushes "Only 50000kb free discspace" under SYSTEM /
        // LITTLE_SPACE_LEFT.
        if (freeDiscSpace < MIN_DISCSPACE) {
            MonitoringHub.getInstance().pushWarningMessage("Only " + String.valueOf(freeDiscSpace) + "kb free discspace",
                MonitoringHubGroupKey.SYSTEM, MonitoringHubKey.LITTLE_SPACE_LEFT);
        }
        return freeDiscSpace;
    }

    public static List<MonitoringAdditionalOption> getAdditionalUserInformation(String user, String username) {
        List<MonitoringAdditionalOption> additionalOptions = new ArrayList<MonitoringAdditionalOption>();
        additionalOptions.add(new MonitoringAdditionalOption("user", user));
        additionalOptions.add(new MonitoringAdditionalOption("userName", username));
        return additionalOptions;
    }

    public static List<MonitoringAdditionalOption> buildAdditionalOption(String key, String value) {
        List<MonitoringAdditionalOption> additionalOptions = new ArrayList<MonitoringAdditionalOption>();
        additionalOptions.add(new MonitoringAdditionalOption(key, value));
        return additionalOptions;
    }
    public static List<MonitoringAdditionalOption> buildAdditionalOptionForSingleUserFetch(String username, String time) {
        List<MonitoringAdditionalOption> additionalOptions = new ArrayList<MonitoringAdditionalOption>();
        additionalOptions.add(new MonitoringAdditionalOption("username", username));
        // The time is passed through as given, already formatted as a string.
        additionalOptions.add(new MonitoringAdditionalOption("timeInMs", time));
        return additionalOptions;
    }
    public static List<MonitoringAdditionalOption> buildAdditionalVersionInformation(String buildNo, String release,
        String version) {
        List<MonitoringAdditionalOption> additionalOptions = new ArrayList<MonitoringAdditionalOption>();
        additionalOptions.add(new MonitoringAdditionalOption("fromBuildNo", buildNo));
        additionalOptions.add(new MonitoringAdditionalOption("fromRelease", release));
        additionalOptions.add(new MonitoringAdditionalOption("fromVersion", version));
        return additionalOptions;
    }
}
