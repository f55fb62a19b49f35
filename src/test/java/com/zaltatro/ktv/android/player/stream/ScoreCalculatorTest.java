package com.zaltatro.ktv.android.player.stream;

import static org.junit.Assert.assertEquals;

import com.zaltatro.android.zego.ZegoStateListener;
import com.zaltatro.ktv.android.model.PitchSample;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A room singer's score from the last ten pitch samples of a stream, reported with the user id
 * that ends the room's stream id: steady quiet samples score best, a loud average scores 1.
 */
public class ScoreCalculatorTest {

    @Test
    public void scoreIsReportedForTheStreamsUserOnceTenSamplesAreIn() {
        final List<String> reports = new ArrayList<>();
        ZegoStateListener listener = (ZegoStateListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ZegoStateListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("onTaskProgress")) {
                            reports.add(args[0] + " " + args[1] + " " + args[2]);
                        }
                        return null;
                    }
                });
        ScoreCalculator calculator = ScoreCalculator.getInstance();
        calculator.clear();
        String stream = "kg_u_v1_4242";
        for (int i = 0; i < 9; i++) {
            calculator.addSample(stream, new PitchSample(30, 5), listener);
        }
        assertEquals(0, reports.size());
        calculator.addSample(stream, new PitchSample(30, 5), listener);
        assertEquals("[kg_u_v1_4242 4242 3]", reports.toString());
        for (int i = 0; i < 10; i++) {
            calculator.addSample(stream, new PitchSample(30, 40), listener);
        }
        assertEquals("kg_u_v1_4242 4242 1", reports.get(reports.size() - 1));
        calculator.clear();
    }

    /** A chorus's recorded voice file, kept in its folder, opens for the mix to read. */
    @Test
    public void aRecordedPcmFileOpensForReading() throws Exception {
        File dir = Files.createTempDirectory("pcm").toFile();
        Files.write(new File(dir, "localCapture.pcm").toPath(), new byte[] {1, 2, 3, 4});
        RandomAccessFile file = ZegoPlayerManager.openRandomAccessFile(dir.getPath(), "localCapture.pcm");
        assertEquals(4, file.read(new byte[8]));
        file.close();
    }
}
