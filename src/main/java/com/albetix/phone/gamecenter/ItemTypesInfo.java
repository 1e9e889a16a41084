package com.albetix.phone.gamecenter;

/**
 * The kind of a lottery play; a bet option carries it on to the bet sheet.
 */
public class ItemTypesInfo {
}
