/*
 * Holds seven consecutive integer constants in a nested class, each one greater than the last,
 * with no logic or state.
 */
package com.google.android.gms.ads.d;

public final class a_2 {
	public static final class a_3 {
		public static final int s1 = 2131558449;
		public static final int s2 = 2131558450;
		public static final int s3 = 2131558451;
		public static final int s4 = 2131558452;
		public static final int s5 = 2131558453;
		public static final int s6 = 2131558454;
		public static final int s7 = 2131558455;
	}
}
