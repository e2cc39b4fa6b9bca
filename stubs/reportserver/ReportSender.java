package reportserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the crash-report server, which can't be reached from here: it reads each report
 * handed to it and keeps its name and bytes in memory, as a server would receive them.
 */
public final class ReportSender {
    public static final ReportSender INSTANCE = new ReportSender();
    public final List<String> received = new ArrayList<>();
    public final List<byte[]> contents = new ArrayList<>();

    /** Returns how many reports were received. */
    public synchronized int send(List<File> reports) throws IOException {
        for (File report : reports) {
            contents.add(Files.readAllBytes(report.toPath()));
            received.add(report.getName());
        }
        return reports.size();
    }
}
