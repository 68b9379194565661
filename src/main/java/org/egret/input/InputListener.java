package org.egret.input;

/**
 * Told after each touch event that the renderer has handed to the engine.
 */
public interface InputListener {
    void onInput();
}
