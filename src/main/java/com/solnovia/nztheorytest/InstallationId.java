/*
 * Builds a per-install identifier from a random UUID stored in the app's private files directory,
 * suffixed with that file's modification time, and caches it statically so only the first call in
 * a process touches the disk.
 */
package com.solnovia.nztheorytest;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

// Used to uniquely identify application installations:
public class InstallationId
{
    public static String cachedId = null;

    public static String getInstallationId(Context context)
    {
        if (cachedId == null)
        {
            File installationFile = new File(context.getFilesDir(), "INSTALLATION");
            try
            {

                if (!installationFile.exists())
                    writeRandomUuid(installationFile);
                cachedId = readFileText(installationFile);
                // The suffix is the file's modification time in milliseconds, so the same UUID in
                // a rewritten file yields a different ID.
                cachedId += "-" + installationFile.lastModified();
            }
            catch (Exception e)
            {
                // I/O failures surface as an unchecked exception, so callers get an ID or an
                // exception, never null.
                throw new RuntimeException(e);
            }
        }
        return cachedId;
    }

    private static String readFileText(File installationFile) throws IOException
    {
        RandomAccessFile f = new RandomAccessFile(installationFile, "r");
        byte[] bytes = new byte[(int) f.length()];
        f.readFully(bytes);
        f.close();
        return new String(bytes);
    }

    private static void writeRandomUuid(File installationFile) throws IOException
    {
        FileOutputStream out = new FileOutputStream(installationFile);
        String id = UUID.randomUUID().toString();
        out.write(id.getBytes());
        out.close();
    }
}
