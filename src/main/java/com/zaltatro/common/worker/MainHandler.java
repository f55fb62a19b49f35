package com.zaltatro.common.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/**
 * Runs instructions and posted tasks, one at a time, on a background thread of its own (named by
 * the caller). An instruction goes to the {@link Callback} when there is one and it handles it,
 * else to handleInstruction: the Instruction level first, which by default passes it on to the
 * AppInfo2 level, so a subclass overrides whichever it reads. Instructions are removed by code; a null token removes everything pending.
 */
public class MainHandler {

    /** Handles an instruction; returns true when it was handled. */
    public interface Callback {
        boolean handleInstruction(Instruction instruction);
    }

    private final Handler handler;
    private final Callback callback;

    public MainHandler() {
        this((String) null);
    }

    public MainHandler(String threadName) {
        this(threadName, null);
    }

    public MainHandler(String threadName, Callback callback) {
        HandlerThread thread = new HandlerThread(threadName == null ? "MainHandler" : threadName);
        thread.start();
        this.callback = callback;
        this.handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatch((Instruction) msg.obj);
            }
        };
    }

    private void dispatch(Instruction instruction) {
        if (callback != null && callback.handleInstruction(instruction)) {
            return;
        }
        handleInstruction(instruction);
    }

    public void handleInstruction(Instruction instruction) {
        if (instruction instanceof AppInfo2) {
            handleInstruction((AppInfo2) instruction);
        }
    }

    public void handleInstruction(AppInfo2 instruction) {
    }

    // ---- obtain ----

    public Instruction obtainInstruction() {
        Instruction instruction = Instruction.obtain();
        instruction.target = this;
        return instruction;
    }

    public Instruction obtainInstruction(int what, Object obj) {
        Instruction instruction = obtainInstruction();
        instruction.what = what;
        instruction.obj = obj;
        return instruction;
    }

    // ---- send ----

    public boolean sendInstruction(Instruction instruction) {
        return sendInstructionDelayed(instruction, 0);
    }

    public boolean sendInstructionDelayed(Instruction instruction, long delayMillis) {
        instruction.target = this;
        Message msg = handler.obtainMessage(instruction.what, instruction);
        return handler.sendMessageDelayed(msg, Math.max(0, delayMillis));
    }

    public boolean sendEmptyInstruction(int what) {
        return sendEmptyInstructionDelayed(what, 0);
    }

    public boolean sendEmptyInstructionDelayed(int what, long delayMillis) {
        Instruction instruction = obtainInstruction();
        instruction.what = what;
        return sendInstructionDelayed(instruction, delayMillis);
    }

    public boolean post(Runnable task) {
        return handler.post(task);
    }

    public boolean postDelayed(Runnable task, long delayMillis) {
        return handler.postDelayed(task, delayMillis);
    }

    // ---- remove ----

    public void removeInstructions(int what) {
        handler.removeMessages(what);
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }

    public void removeCallbacksAndInstructions(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}
