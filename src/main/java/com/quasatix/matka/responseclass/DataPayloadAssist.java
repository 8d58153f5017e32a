/*
 * Holds one package-private name string with no accessors.
 */
package com.quasatix.matka.responseclass;

public class DataPayloadAssist {
   String name;
}
