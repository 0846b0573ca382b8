package com.foound.amazinglistview;

public final class R {

    public static final class drawable {
        public static final int ic_launcher = 2130837653;
    }

    public static final class layout {
        public static final int main = 2130903092;
    }

    public static final class string {
        public static final int app_name = 2131099665;
        public static final int hello = 2131099845;
    }
}
