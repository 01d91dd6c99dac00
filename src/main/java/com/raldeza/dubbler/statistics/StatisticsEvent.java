package com.raldeza.dubbler.statistics;

/**
 * One statistics record, written by {@link StatisUtils#formatEvent(StatisticsEvent)}:
 * the API method or screen it concerns (category), what happened (identifier), a count (sample),
 * a value, up to five extra texts and a free-form expand text.
 */
public class StatisticsEvent {

	public String category;

	public String identifier;

	public int sample;

	public int value;

	public String extra1;

	public String extra2;

	public String extra3;

	public String extra4;

	public String extra5;

	public String expand;

	public StatisticsEvent() {
	}

	public StatisticsEvent(String category, String identifier, int sample, int value,
			String extra1, String extra2, String extra3, String extra4, String extra5,
			String expand) {
		this.category = category;
		this.identifier = identifier;
		this.sample = sample;
		this.value = value;
		this.extra1 = extra1;
		this.extra2 = extra2;
		this.extra3 = extra3;
		this.extra4 = extra4;
		this.extra5 = extra5;
		this.expand = expand;
	}
}
