package com.zaltatro.common.worker;

/**
 * An {@link Instruction} as the handlers that override handleInstruction(MainInstruction) see it.
 */
public class MainInstruction extends Instruction {
}
