package com.pelnorix.bula.hd;

/** The racer as an HD build would name it: a subclass in a package ending in "hd". */
public class HdGameActivity extends com.pelnorix.racer.RacerGameActivity { }
