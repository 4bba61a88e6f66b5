package com.ibm.psk;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggerTest {

    @Test
    void printWriterProviderWritesFormattedLines() throws Exception {
        StringWriter out = new StringWriter();
        Logger.addLogServiceProvider(new PrintWriterLogServiceProvider("lines", new PrintWriter(out)));
        Logger.setLogCatalogueSearchOrder(new MessageCatalogue[] { NLSServices.getMessageCatalogue("PSK") });
        try {
            Logger.log(new LogMessage("OK", 0));
            Logger.log(new LogMessage("msgNotFound", 1, new Object[] { "ABC001" }));
            Logger.log(new LogMessage("XYZ999", 2));
        } finally {
            Logger.removeLogServiceProvider("lines");
            Logger.setLogCatalogueSearchOrder(null);
        }
        String stamp = "\\d{4}\\.\\d\\d\\.\\d\\d \\d\\d:\\d\\d:\\d\\d ";
        String[] lines = out.toString().split("\\R");
        assertEquals(3, lines.length);
        assertTrue(lines[0].matches(stamp + "OKI OK"), lines[0]);
        assertTrue(lines[1].matches(stamp + "msgNotFoundW Message ABC001 not found in catalogue\\."), lines[1]);
        assertTrue(lines[2].matches(stamp + "XYZ999E Message XYZ999 not found in catalogue\\."), lines[2]);
    }

    /** Keys of the messages in one log file, following its chain of records from the top. */
    private static List<String> chain(File file) throws Exception {
        List<String> keys = new ArrayList<>();
        try (RandomAccessFile raf = new RandomAccessFile(file, "r");
             ObjectInputStream in = new ObjectInputStream(new FileInputStream(raf.getFD()))) {
            raf.seek(FileLogServiceProvider.m_topOfMessages);
            long at = in.readLong();
            while (true) {
                raf.seek(at);
                long size = in.readLong();
                if (size <= 0) break;
                keys.add(((LogMessage) in.readObject()).getKey());
                raf.seek(at + size + FileLogServiceProvider.m_nextOffset);
                at = in.readLong();
            }
        }
        return keys;
    }

    /** The message counts stored in the headers of the log files, summed. */
    private static long storedCount(File dir) throws Exception {
        long sum = 0;
        for (File file : dir.listFiles()) {
            try (RandomAccessFile raf = new RandomAccessFile(file, "r");
                 ObjectInputStream in = new ObjectInputStream(new FileInputStream(raf.getFD()))) {
                raf.seek(FileLogServiceProvider.m_topOfFile);
                in.readBoolean();
                in.readLong();
                sum += in.readLong();
            }
        }
        return sum;
    }

    private static List<String> ring(File dir, int numFiles, int kiloBytes, int from, int count) throws Exception {
        FileLogServiceProvider files = new FileLogServiceProvider("files", dir);
        files.setNumLogFiles(numFiles);
        files.setMaxLogFileSize(kiloBytes);
        Logger.addLogServiceProvider(files);
        try {
            for (int i = from; i < from + count; i++) {
                // Texts of different lengths, so old records and new ones never line up.
                Logger.log(new LogMessage(String.format("M%03d", i), 0, new Object[] { "x".repeat(i * 37 % 200) }));
            }
        } finally {
            Logger.closeLogs();
            Logger.removeLogServiceProvider("files");
        }
        List<String> all = new ArrayList<>();
        String[] names = dir.list();
        Arrays.sort(names);
        for (String name : names) {
            all.add(name + chain(new File(dir, name)));
        }
        return all;
    }

    /** The ring ends with message last and holds at least 12 messages, none older than the 19 before it. */
    private static void assertNewest(List<String> ring, int last) {
        int[] keys = Pattern.compile("M(\\d+)").matcher(ring.toString()).results()
                .mapToInt(m -> Integer.parseInt(m.group(1))).sorted().toArray();
        assertEquals(last, keys[keys.length - 1], ring.toString());
        assertTrue(keys.length >= 12 && keys[0] > last - 20, ring.toString());
    }

    @Test
    void fileProviderKeepsRingOfLogFiles(@TempDir Path tmp) throws Exception {
        File dir = tmp.toFile();
        // Three files of 2 KB: once they are full, the oldest messages make room for new ones.
        List<String> ring = ring(dir, 3, 2, 0, 60);
        assertEquals(3, ring.size());
        assertNewest(ring, 59);
        // Every message is counted, also the one that switches to the next file.
        assertEquals(60, storedCount(dir));
        // A new provider on the same files goes on after the newest message, round the ring again.
        assertNewest(ring(dir, 3, 2, 100, 30), 129);
        // Another file size drops the old files on the first message.
        assertEquals("[javalog1.log[M400]]", ring(dir, 3, 4, 400, 1).toString());
    }

    @Test
    void fileProviderThatLoggedNothingCloses(@TempDir Path tmp) throws Exception {
        Logger.addLogServiceProvider(new FileLogServiceProvider("files", tmp.toFile()));
        try {
            Logger.closeLogs();
        } finally {
            Logger.removeLogServiceProvider("files");
        }
        assertEquals(0, tmp.toFile().list().length);
    }

    @Test
    void fileProviderStartsAtFileOneAfterSizeChange(@TempDir Path tmp) throws Exception {
        File dir = tmp.toFile();
        FileLogServiceProvider files = new FileLogServiceProvider("files", dir);
        files.setNumLogFiles(3);
        files.setMaxLogFileSize(2);
        for (int i = 0; i < 10; i++) {
            files.log(new LogMessage(String.format("M%03d", i), 0, new Object[] { "x".repeat(150) }));
        }
        assertTrue(chain(new File(dir, "javalog3.log")).contains("M009"));
        files.closeLog();
        // The same provider with another file size drops the old files and starts again at file 1.
        files.setMaxLogFileSize(4);
        files.log(new LogMessage("M400", 0));
        files.closeLog();
        files.log(new LogMessage("M401", 0));
        files.closeLog();
        assertEquals("[javalog1.log]", Arrays.toString(dir.list()));
        assertEquals("[M400, M401]", chain(new File(dir, "javalog1.log")).toString());
    }

    @Test
    void fileProviderRefusesMessageThatCannotFitAfterHeader(@TempDir Path tmp) throws Exception {
        FileLogServiceProvider files = new FileLogServiceProvider("files", tmp.toFile());
        files.setNumLogFiles(1);
        files.setMaxLogFileSize(1);
        for (int i = 0; i < 5; i++) {
            files.log(new LogMessage(String.format("M%03d", i), 0, new Object[] { "x".repeat(i * 37 % 200) }));
        }
        // 135 bytes short of the 1 KB file: it cannot fit after the header, the first slot and its pointers.
        LogMessage big = null;
        for (int n = 0; big == null; n++) {
            LogMessage m = new LogMessage("BIG", 0, new Object[] { "y".repeat(n) });
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(m);
            }
            if (bytes.size() == 1024 - 135) big = m;
        }
        LogMessage tooBig = big;
        assertThrows(LogException.class, () -> files.log(tooBig));
        files.log(new LogMessage("M005", 0));
        files.closeLog();
        assertTrue(chain(new File(tmp.toFile(), "javalog.log")).contains("M005"));
    }
}
