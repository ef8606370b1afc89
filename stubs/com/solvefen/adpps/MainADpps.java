package com.solvefen.adpps;

/**
 * Stand-in for the ad SDK's base of the first screen; it shows no ads either.
 */
public class MainADpps extends ActivityADpps {
}
