/*
 * Stand-in routes of the runway map module (the resort CMS): the marker categories of a source,
 * with their markers, from data/runwaymap_categories.tsv; the zip of the map's tiles, built when
 * asked from the files under data/files/runwaymap/tiles. The categories' icons,
 * data/files/runwaymap, come through CommonRoutes.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class RunwayMapRoutes {

    static void register(StandInServer server) {
        server.route("GET", ".*/runwaymap/(\\d+)", r -> StandInServer.cms(server.table("runwaymap_categories").list(r.group(1))));
        server.route("GET", ".*/runwaymap/tiles\\.zip", r -> new StandInServer.Response(200, "application/zip",
                zip(new File(server.data, "files/runwaymap/tiles").toPath())));
    }

    /** The files under this folder, zipped by their paths in it. */
    private static byte[] zip(Path folder) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(folder)) {
            files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Path file : files) {
                zip.putNextEntry(new ZipEntry(folder.relativize(file).toString().replace(File.separatorChar, '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
