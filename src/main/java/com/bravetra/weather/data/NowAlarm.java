/*
 * Holds a list of alert entries, each a WEntity of nine strings that can be written to and read
 * from a Parcel field by field.
 */
package com.bravetra.weather.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 当前的预警信息（由 Gson 解析）
 */
public class NowAlarm {
	/**
	 * Stays null until it is filled; nothing in this class creates the list.
	 */
	private List<WEntity> w;

	public List<WEntity> getW() {
		return w;
	}

	/**
	 * 一条预警: w1-w3 发布单位, w4 类型编码, w5 类型, w6 等级编码, w7 等级, w8 标题, w9 内容
	 */
	public static class WEntity implements Parcelable {
		private String w1, w2, w3, w4, w5, w6, w7, w8, w9;

		/**
		 * Reads w1 to w9 in the same order that writeToParcel writes them, so adding a field means
		 * changing both places.
		 */
		public static final Creator<WEntity> CREATOR = new Creator<WEntity>() {
			@Override
			public WEntity createFromParcel(Parcel in) {
				WEntity entity = new WEntity();
				entity.w1 = in.readString();
				entity.w2 = in.readString();
				entity.w3 = in.readString();
				entity.w4 = in.readString();
				entity.w5 = in.readString();
				entity.w6 = in.readString();
				entity.w7 = in.readString();
				entity.w8 = in.readString();
				entity.w9 = in.readString();
				return entity;
			}

			@Override
			public WEntity[] newArray(int size) {
				return new WEntity[size];
			}
		};

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// writeString accepts null and readString gives null back, so null fields survive the
			// round trip.
			for (String w : new String[]{w1, w2, w3, w4, w5, w6, w7, w8, w9}) {
				dest.writeString(w);
			}
		}

		@Override
		public int describeContents() {
			// No file descriptors are stored.
			return 0;
		}

		public String getW1() {
			return w1;
		}

		public String getW2() {
			return w2;
		}

		public String getW3() {
			return w3;
		}

		public String getW4() {
			return w4;
		}

		public String getW5() {
			return w5;
		}

		public String getW6() {
			return w6;
		}

		public String getW7() {
			return w7;
		}

		public String getW8() {
			return w8;
		}

		public String getW9() {
			return w9;
		}
	}
}
