package com.bravetra.weather.event;

/**
 * 当前天气已更新，背景需要重画
 */
public class WeatherUpdateEvent {
}
