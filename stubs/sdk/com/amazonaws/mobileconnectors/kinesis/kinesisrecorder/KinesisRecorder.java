// Stand-in for the AWS SDK's Kinesis recorder (not served, and Kinesis can't be reached here):
// records are saved in a file in the given directory, one line each, and submitting them drains
// that file.
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;

public class KinesisRecorder {
    private final File records;

    public KinesisRecorder(File directory, Regions region, CognitoCachingCredentialsProvider provider) {
        records = new File(directory, "kinesis_records");
    }

    public synchronized void saveRecord(String data, String streamName) {
        try (FileWriter writer = new FileWriter(records, true)) {
            writer.write(streamName + "\t" + data.replace('\n', ' ') + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void submitAllRecords() {
        records.delete();
    }
}
