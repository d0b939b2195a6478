/*
 * Identifies the device ROM and its version from system properties and caches the answer.
 * getRomInfo builds one RomInfo from Build fields plus detectRom. detectRom takes the first known
 * vendor version property that has a value and otherwise falls back to plain Android with the SDK
 * level. Property reads go through getSystemProperty, which tries the hidden SystemProperties API
 * by reflection, then the getprop command, and stores each result under cacheLock. isEmui shares
 * that cache, while isXiaomi reads Build.MANUFACTURER only.
 */
package com.ralmevia.queen.push.registation;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.io.IoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BuildProps {
    public static ChangeQuickRedirect patchRedirect;
    public static final String ROM_ANDROID = "ANDROID";
    public static final String ROM_VIVO = "VIVO";

    private static final String PROP_MIUI_VERSION = "ro.miui.ui.version.name";
    private static final String PROP_EMUI_VERSION = "ro.build.version.emui";
    private static final String PROP_OPPO_VERSION = "ro.build.version.opporom";
    private static final String PROP_VIVO_VERSION = "ro.vivo.os.version";

    public static final String ROM_OPPO = "OPPO";
    public static final String ROM_MIUI = "MIUI";
    public static final String ROM_EMUI = "EMUI";
    
    /**
     * Maps each property name to its last read value, including empty and null results. A missing
     * property is therefore queried once per name, unless two threads miss at the same moment.
     * Guarded by cacheLock.
     */
    private static final Map<String, String> propertyCache = new HashMap<>();

    private static final Object cacheLock = new Object();

    /**
     * volatile, so a RomInfo published by one thread is fully seen by others. Two threads making
     * the first call at once may each build one, and the last write wins.
     */
    private static volatile RomInfo cachedRomInfo;


    public static RomInfo getRomInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3200, new Class[0], RomInfo.class);
        if (proxy.isSupported) {
            return (RomInfo) proxy.result;
        }
        if (cachedRomInfo != null) {
            return cachedRomInfo;
        }

        String brand = Build.BRAND;
        String model = Build.MODEL;
        Pair<String, String> romAndVer = detectRom();
        String rom = romAndVer.first;
        String version = romAndVer.second;

        cachedRomInfo = new RomInfo(brand, model, rom, version);
        return cachedRomInfo;
    }

    private static Pair<String, String> detectRom() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3201, new Class[0], Pair.class);
        if (proxy.isSupported) {
            return (Pair) proxy.result;
        }
        // If more than one of these properties is set, the winner depends on the iteration order
        // of the map that mapOf returns.
        Map<String, String> checkKeys = CollectionUtils.mapOf(
            CollectionUtils.pairOf(PROP_EMUI_VERSION, ROM_EMUI),
            CollectionUtils.pairOf(PROP_MIUI_VERSION, ROM_MIUI),
            CollectionUtils.pairOf(PROP_OPPO_VERSION, ROM_OPPO),
            CollectionUtils.pairOf(PROP_VIVO_VERSION, ROM_VIVO));

        for (Map.Entry<String, String> romEntry : checkKeys.entrySet()) {
            String sysProp = romEntry.getKey();
            String romName = romEntry.getValue();

            String version = getSystemProperty(sysProp);
            // A null or empty value both mean the property is absent for this check.
            if (!TextUtils.isEmpty(version)) {
                return CollectionUtils.pairOf(romName, version);
            }
        }

        // For example, on a device with none of the four properties and SDK_INT 28, the result is
        // ("ANDROID", "V28").
        return CollectionUtils.pairOf(ROM_ANDROID, "V" + Build.VERSION.SDK_INT);
    }

    public static String getSystemProperty(final String propName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{propName}, null, patchRedirect, true, 3202, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        // The lock covers only map access, so a slow property read does not block other threads'
        // cache hits.
        synchronized (cacheLock) {
            if (propertyCache.containsKey(propName)) {
                return propertyCache.get(propName);
            }
        }

        String property = readPropertyReflect(propName);
        // The command path runs only when reflection gives null or empty, which includes the case
        // where reflection threw.
        if (TextUtils.isEmpty(property)) {
            property = readPropertyCommand(propName);
        }

        synchronized (cacheLock) {
            propertyCache.put(propName, property);
        }

        return property;
    }

    private static String readPropertyReflect(final String property) {

        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{property}, null, patchRedirect, true, 3203, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            // SystemProperties is not public SDK API, hence the reflection; the "" passed below is
            // the default returned when the property is unset.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, property, "");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String readPropertyCommand(final String property) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{property}, null, patchRedirect, true, 3204, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }

        BufferedReader in = null;

        try {
            // Waits for the process to exit, then reads only the first output line. readLine
            // returns null when there was no output, and getSystemProperty caches that null.
            Process process = Runtime.getRuntime().exec("getprop " + property);
            process.waitFor();
            in = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return in.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in);
        }
        // IO failures and interrupts end here with an empty string, the same result the reflection
        // path gives on failure.
        return "";
    }

    public static boolean isXiaomi() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3205, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Uses the manufacturer field, not detectRom, so it does not depend on any system
        // property; the comparison ignores case.
        return Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
    }

    public static boolean isEmui() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 3206, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Goes through the property cache, so after the first call this is a map lookup.
        String version = getSystemProperty(PROP_EMUI_VERSION);
        return !TextUtils.isEmpty(version);
    }

    /**
     * Immutable snapshot returned by getRomInfo; the private constructor means only this class
     * creates one.
     */
    public static final class RomInfo implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String brand;
        public final String model;
        public final String rom;
        public final String version;

        private RomInfo(String brand, String model, String rom, String version) {
            this.brand = brand;
            this.model = model;
            this.rom = rom;
            this.version = version;
        }

        @Override
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3207, new Class[0], String.class);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
            // Produces text such as RomInfo{brand='x', model='y', rom='ANDROID', version='V28'}.
            return "RomInfo{" +
                "brand='" + brand + '\'' +
                ", model='" + model + '\'' +
                ", rom='" + rom + '\'' +
                ", version='" + version + '\'' +
                '}';
        }
    }
}
