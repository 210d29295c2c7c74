/*
 * Empty marker interface returned by Factory.provideRepository; it declares no members.
 */
package com.eltadex.bbcustomerapp.datasource

interface Repository {
}
