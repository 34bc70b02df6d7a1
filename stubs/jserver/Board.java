/*
 * Plain stand-in for the board program's window: the evaluator creates one and hands it to the
 * Analyser. It draws nothing.
 */
package jserver;

public class Board {
}
