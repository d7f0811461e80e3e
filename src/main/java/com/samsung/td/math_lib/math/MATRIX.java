package com.samsung.td.math_lib.math;

public class MATRIX {
}
