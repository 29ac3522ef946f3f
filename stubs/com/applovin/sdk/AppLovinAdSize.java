/* Stand-in for the AppLovin ad SDK: the banner size the game asks for. */
package com.applovin.sdk;

public enum AppLovinAdSize {
	BANNER
}
