package eu.lorvebex.sdn.tools.storage;

/**
 * A file system as the mount table names it; UNKNOWN for any other name.
 */
public enum FileSystemType {
    EXT2("ext2"),
    EXT3("ext3"),
    EXT4("ext4"),
    F2FS("f2fs"),
    VFAT("vfat"),
    EXFAT("exfat"),
    NTFS("ntfs"),
    FUSE("fuse"),
    SDCARDFS("sdcardfs"),
    ESDFS("esdfs"),
    TMPFS("tmpfs"),
    ROOTFS("rootfs"),
    OVERLAY("overlay"),
    UNKNOWN("unknown");

    /**
     * The name as the mount table spells it, in lower case.
     */
    public final String value;

    FileSystemType(String value) {
        this.value = value;
    }
}
