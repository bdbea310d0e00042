package com.bravetra.weather.event;

/**
 * 主题变化，背景需要重画
 */
public class ThemeChangeEvent {
}
