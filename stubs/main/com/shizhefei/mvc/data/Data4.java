// Stand-in for MVCHelper's com.shizhefei.mvc.data.Data4 (no registry serves MVCHelper).
package com.shizhefei.mvc.data;

/** Four values carried together. */
public class Data4<V1, V2, V3, V4> {
    private V1 value1;
    private V2 value2;
    private V3 value3;
    private V4 value4;

    public Data4() {
    }

    public Data4(V1 value1, V2 value2, V3 value3, V4 value4) {
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
    }

    public V1 getValue1() { return value1; }
    public V2 getValue2() { return value2; }
    public V3 getValue3() { return value3; }
    public V4 getValue4() { return value4; }
    public void setValue1(V1 value1) { this.value1 = value1; }
    public void setValue2(V2 value2) { this.value2 = value2; }
    public void setValue3(V3 value3) { this.value3 = value3; }
    public void setValue4(V4 value4) { this.value4 = value4; }
}
