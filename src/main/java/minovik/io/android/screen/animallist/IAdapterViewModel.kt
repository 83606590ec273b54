/*
 * Interface with no members, usable only as a common marker type.
 */
package minovik.io.android.screen.animallist

interface IAdapterViewModel
