/*
 * Declares no members, matching the empty alt PlaceholderRes.
 */
package com.lanrobex.office.res.main;

public final class PlaceholderRes {

}
