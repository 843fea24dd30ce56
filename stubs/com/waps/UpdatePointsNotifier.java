package com.waps;

/**
 * Stand-in for the points-wall SDK's callback: receives the wall's answers.
 */
public interface UpdatePointsNotifier {

	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
