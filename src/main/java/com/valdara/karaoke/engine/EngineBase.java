package com.valdara.karaoke.engine;

/**
 * Base of the engine implementations.
 */
abstract class EngineBase implements SensiEngine {
}
