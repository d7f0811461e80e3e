/*
 * Replays a recorded CSV log as if it were live tracker output. start launches a background reader
 * that walks the file line by line and sleeps between lines for the gap between their leading
 * timestamps. The reader posts each line tagged Raw to a Handler bound to the looper of the thread
 * that built the replayer. That Handler parses the line into TrackerData and passes it to the
 * listener, so listener callbacks run on that thread and not on the reader. When the reader ends
 * for any reason, it posts a finish message and clears the started flag, which allows another
 * start.
 */
package app.locationmonitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

class SimulationReplayer {

    protected interface ReplayListener {
        void onData(final TrackerData data);
        void onFinished();
    }

    final static String SIMULATION_DIR = "SimulationData";
    final static String SIMULATION_RAW = "raw.txt";

    /**
     * Guards against two readers running at once; it is set under start's lock and cleared by the
     * reader thread once it finishes, which is why it is volatile.
     */
    private volatile boolean started = false;

    private ReplayListener listener;

    private Handler handler = new Handler(Looper.myLooper()) {

        public void handleMessage(Message msg) {

            // Message code 2 comes only from the reader's finally block and carries no line.
            if (msg.what == 2) {
                listener.onFinished();
                return;
            }

            // Column 1 holds the record kind and is skipped; columns 0 and 2 to 10 map to the
            // fields below in that order.
            String[] line = ((String) msg.obj).split(",");
            if (msg.what == 1) {
                // Parsing stops at the first missing column: with only six columns, index 6
                // throws, so timestamp through altitude are set and the rest keep their defaults.
                TrackerData data = new TrackerData();
                try {
                    data.timestamp = Long.parseLong(line[0]);
                    data.latitude = Double.parseDouble(line[2]);
                    data.longitude = Double.parseDouble(line[3]);
                    data.accuracy = Float.parseFloat(line[4]);
                    data.altitude = Float.parseFloat(line[5]);
                    data.speed = Float.parseFloat(line[6]);
                    data.pressure = Float.parseFloat(line[7]);
                    data.speedMps = Float.parseFloat(line[8]);
                    data.distance = Float.parseFloat(line[9]);
                    data.stepCount = Long.parseLong(line[10]);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    // Remaining fields are absent and stay 0.
                }
                listener.onData(data);
            }
        }
    };

    SimulationReplayer(ReplayListener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once if a replay is already running; otherwise the file is read on a new thread
     * so this call does not block.
     */
    synchronized void start(File rawFile){
        if (started) {
            return;
        }
        started = true;

        Thread readerThread = new Thread(new ReplayReader(rawFile));
        readerThread.start();
    }

    private class ReplayReader implements Runnable {
        private File file;

        ReplayReader(File rawFile) {
            file = rawFile;
        }

        @Override
        public void run() {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));

                // Skip the CSV Header
                reader.readLine();

                // line1 is the record being sent and line2 the one after it; from the second pass
                // on, the prefetched line2 becomes line1, so each line is read once.
                String line1 = reader.readLine();
                String line2 = null;
                while (line1 != null && !line1.isEmpty()) {
                    // Prefetch the second line to know the wakeup time
                    if (line2 != null) {
                        line1 = line2;
                    }
                    String[] splitLine1 = line1.split(",");

                    // Only rows whose kind column is Raw are replayed, but every row still sets
                    // the pacing.
                    if (splitLine1[1].equals("Raw")) {
                        handler.sendMessage(handler.obtainMessage(1, line1));
                    }

                    line2 = reader.readLine();
                    if (line2 == null || line2.isEmpty()) {
                        break;
                    }
                    String[] splitLine2 = line2.split(",");
                    // Sleeps for the gap to the next row; rows stamped 1000 and 1250, for example,
                    // give a 250 ms pause. An empty or absent next line ends the loop without
                    // waiting.
                    Thread.sleep(Long.parseLong(splitLine2[0]) - Long.parseLong(splitLine1[0]));
                }

                reader.close();

            } catch (FileNotFoundException ex) {
                Log.e("SimulationData", "Failed to read raw file: " + ex.getMessage());
            } catch (IOException ex) {
                Log.e("SimulationData", "Failed to read raw file: " + ex.getMessage());
            } catch (InterruptedException ex) {
                Log.e("SimulationData", "Failed to read raw file: " + ex.getMessage());
            }
            finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        Log.e("SimulationData", "Failed to close raw file: " + ex.getMessage());
                    }
                }
                // Runs after success, a missing file, a read error or an interrupt alike, so the
                // listener gets onFinished in each of these cases.
                handler.sendMessage(handler.obtainMessage(2));
                started = false;
            }
        }
    };
}
