/* Stand-in for AndEngine's SimpleBaseGameActivity: BaseGameActivity already uses the plain (callback-free) hooks. */
package org.andengine.ui.activity;

public abstract class SimpleBaseGameActivity extends BaseGameActivity { }
