/*
 * Stand-in for the CMS's common services: a webcam by id (RestClient's .../webcam/item/{id}) from
 * data/common_webcam.tsv, and the files that the data names (webcam pictures, PDF documents), which
 * lie under data/files/{folder}/{name}. What the data lacks is a 404.
 */
package standin;

import java.io.File;
import java.nio.file.Files;

class CommonRoutes {

    static void register(StandInServer server) {
        server.route("GET", ".*/webcam/item/(\\d+)", r -> StandInServer.cms(server.table("common_webcam").get(r.group(1))));
        server.route("GET", ".*/files/(\\w+)/([\\w.-]+)", r -> {
            File file = new File(server.data, "files/" + r.group(1) + "/" + r.group(2));
            return !file.isFile() ? StandInServer.notFound() : new StandInServer.Response(200,
                    file.getName().endsWith(".pdf") ? "application/pdf" : "image/png", Files.readAllBytes(file.toPath()));
        });
    }
}
