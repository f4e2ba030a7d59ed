/*
 * ROM families that detectRom reports, with UNKNOWN when no check matches.
 */
package app.rom

enum class RomType {
    UNKNOWN, MIUI, EMUI, FLYME
}
