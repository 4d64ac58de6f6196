/*
 * A public class in the depot package that declares no fields or methods.
 */
package com.norlelix.depot;

public class Storage_dp {
}
