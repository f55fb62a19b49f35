package com.lannefen.qmethod.pandoraex.model;

/**
 * The rule an API call was handled under: the scene it was seen in and the strategy applied.
 */
public class Rule {
    public String scene;
    public String strategy;

    public Rule(String scene, String strategy) {
        this.scene = scene;
        this.strategy = strategy;
    }
}
