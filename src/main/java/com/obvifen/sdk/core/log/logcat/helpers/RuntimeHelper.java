/*
 * Starts an external process from a list of command words and can stop it. toArray turns the list
 * into the String array that Runtime.exec takes.
 */
package com.obvifen.sdk.core.log.logcat.helpers;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.List;

public class RuntimeHelper {

    // Process
    public static Process exec(List<String> commands) throws IOException {
        return Runtime.getRuntime().exec(toArray(commands, String.class));
    }

    public static void destroy(Process process) {
        process.destroy();
    }

    //region Tool
    public static <T> T[] toArray(List<T> list, Class<T> type) {
        int i;

        // Array.newInstance creates an array of the given runtime type, so the unchecked cast
        // holds.
        T[] array = (T[]) Array.newInstance(type, list.size());

        for (i = 0; i < list.size(); ++i) {
            array[i] = list.get(i);
        }

        return array;
    }
    //endregion
}
